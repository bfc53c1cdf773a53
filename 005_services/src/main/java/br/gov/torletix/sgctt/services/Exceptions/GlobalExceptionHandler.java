/*
 * Turns exceptions that escape REST controllers into ApiErrorResponse bodies with a matching HTTP
 * status. Application errors keep the status and code of their ErrorCode. Bean-validation,
 * unreadable-body and sheet-import failures all become 400: the first three use the
 * VALIDATION_ERROR code and the last uses a fixed literal code. Spring picks the handler whose
 * declared exception type is closest to the thrown one.
 */
package br.gov.torletix.sgctt.services.Exceptions;

import br.gov.torletix.sgctt.services.importacao.exceptions.SheetImportException;

import jakarta.validation.ConstraintViolation;
import jakarta.validation.ConstraintViolationException;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.validation.BindException;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@RestControllerAdvice
public class GlobalExceptionHandler {

    @ExceptionHandler(ErrorCodeException.class)
    public ResponseEntity<ApiErrorResponse> handleErrorCodeException(ErrorCodeException ex) {
        // Status and code both come from the exception's ErrorCode, so one enum entry fixes both
        // the HTTP status line and the body, while the message is the exception's own.
        ErrorCode errorCode = ex.getErrorCode();
        return new ResponseEntity<>(
                new ApiErrorResponse(
                        errorCode.getCode(),
                        errorCode.getStatusCode().value(),
                        ex.getMessage()
                ),
                errorCode.getStatusCode()
        );
    }

    @ExceptionHandler(BindException.class)
    public ResponseEntity<ApiErrorResponse> handleBindException(BindException ex) {
        // Only field errors are read, so object-level errors add nothing. Each error gives its
        // default message without the field name, joined with "; ", e.g. "must not be null; size
        // must be between 1 and 10". MethodArgumentNotValidException extends BindException, so
        // failed @Valid request bodies also land here.
        List<String> errors = ex.getBindingResult().getFieldErrors().stream()
                .map(this::formatFieldError)
                .collect(Collectors.toList());

        String errorMessage = String.join("; ", errors);

        return new ResponseEntity<>(
                new ApiErrorResponse(ErrorCode.VALIDATION_ERROR.getCode(), HttpStatus.BAD_REQUEST.value(), errorMessage),
                HttpStatus.BAD_REQUEST
        );
    }

    @ExceptionHandler(ConstraintViolationException.class)
    public ResponseEntity<ApiErrorResponse> handleConstraintViolationException(ConstraintViolationException ex) {
        // Each violation becomes "path: message". The violations come from a Set, so their order
        // in the joined text is not fixed.
        List<String> errors = ex.getConstraintViolations().stream()
                .map(this::formatConstraintViolation)
                .collect(Collectors.toList());

        String errorMessage = String.join("; ", errors);

        return new ResponseEntity<>(
                new ApiErrorResponse(ErrorCode.VALIDATION_ERROR.getCode(), HttpStatus.BAD_REQUEST.value(), errorMessage),
                HttpStatus.BAD_REQUEST
        );
    }

    @ExceptionHandler(HttpMessageNotReadableException.class)
    public ResponseEntity<ApiErrorResponse> handleHttpMessageNotReadableException(HttpMessageNotReadableException ex) {
        // The converter's own message is passed through unchanged as the body message.
        return new ResponseEntity<>(
                new ApiErrorResponse(ErrorCode.VALIDATION_ERROR.getCode(), HttpStatus.BAD_REQUEST.value(), ex.getMessage()),
                HttpStatus.BAD_REQUEST
        );
    }

    private String formatFieldError(FieldError fieldError) {
        return fieldError.getDefaultMessage();
    }

    private String formatConstraintViolation(ConstraintViolation<?> violation) {
        return violation.getPropertyPath() + ": " + violation.getMessage();
    }

    @ExceptionHandler(SheetImportException.class)
    public ResponseEntity<ApiErrorResponse> handleSheetImportException(SheetImportException ex) {
        // Always answers 400 with the literal code importacao_error instead of an ErrorCode entry.
        return new ResponseEntity<>(
                new ApiErrorResponse("importacao_error", HttpStatus.BAD_REQUEST.value(), ex.getMessage()),
                HttpStatus.BAD_REQUEST
        );
    }
}
