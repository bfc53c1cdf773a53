/*
 * Generic contract for checking whether a T may be deleted.
 */
package br.gov.torletix.sgctt.services;

public interface DeletionValidator<T> {

    void validateDeletion(T t);
}
