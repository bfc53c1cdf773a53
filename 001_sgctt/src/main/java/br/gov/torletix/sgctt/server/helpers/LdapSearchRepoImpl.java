/*
 * Looks up one directory user by account name and returns a map with the user's distinguished name
 * and a few attributes. It binds to the LDAP server, with a simple bind when both admin name and
 * password are given, and first searches with a sAMAccountName filter. Only if that finds nothing
 * does it scan every person or user entry under rootDn, matching by attribute id, entry name or
 * cn. Both searches share one DirContext, which the second block's finally closes. Naming errors
 * other than partial results or, in the fallback, a missing name, are rethrown as
 * RuntimeException; no match yields an empty map.
 */
package br.gov.torletix.sgctt.server.helpers;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.PartialResultException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe para efetuar consultas no servidor ldap.
 */
public class LdapSearchRepoImpl {

    private Logger logger = LoggerFactory.getLogger(LdapSearchRepoImpl.class);

    /**
     * Busca nome do usuário utilizado para autenticação.
     *
     * @param ldapUrl  URI para conexão LDAP.
     * @param rootDn  Valor para Distinguished Name raiz de pesquisa.
     * @param domainName  Domínio acrescentado ao usuário remoto (opcional).
     * @param searchName  Nome do usuário para verificação de CN.
     * @param domainAdmin  Nome do usuário remoto (em geral domínio LDAP).
     * @param domainPasswd  Senha do usuário remoto (em geral domínio LDAP).
     * @return map com conteúdo de CN do usuário, vazio em caso não encontrado.
     */
    public Map<String, String> getUserCommonName(String ldapUrl, String rootDn, String domainName, String searchName, String domainAdmin, String domainPasswd) {

        // JNDI environment; InitialDirContext takes a Hashtable, so this type is required.
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put(Context.INITIAL_CONTEXT_FACTORY,"com.sun.jndi.ldap.LdapCtxFactory");
        // Referrals are not followed; the server may then report partial results, which both
        // searches catch and treat as the end of the results.
        env.put(Context.REFERRAL, "ignore");
        env.put(Context.PROVIDER_URL, ldapUrl);

        // If either the admin name or the password is null, no security properties are set and the
        // bind uses the JNDI default of no credentials.
        if((domainAdmin!= null) && (domainPasswd != null)) {
            // Authenticate with a simple bind.
            env.put(Context.SECURITY_AUTHENTICATION, "simple");

            if(domainName != null) {
                // User Principal Name form: user@domain
                env.put(Context.SECURITY_PRINCIPAL, domainAdmin + "@" + domainName);
            }else {
                // Principal used as given (e.g. a full DN)
                env.put(Context.SECURITY_PRINCIPAL, domainAdmin);
            }
            // Password for the user accessing the LDAP store.
            env.put(Context.SECURITY_CREDENTIALS, domainPasswd);
        }

        // Debug log of every environment entry, with the password value masked as ****.
        for(String envKey : env.keySet()) {
            logger.debug("env.key={}, env.value={}",envKey,Context.SECURITY_CREDENTIALS.equals(envKey) ? "****" : env.get(envKey));
        }

        DirContext ctx;
        try {
            // Opens the connection and binds; a failure here is rethrown before any context exists
            // to close.
            ctx = new InitialDirContext(env);
        } catch(NamingException e) {
            throw new RuntimeException(e);
        }

        SearchControls controls = new SearchControls();
        // Subtree scope searches rootDn and every entry below it, not just its direct children.
        controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
        NamingEnumeration<SearchResult> results = null;

        // Result map; the possible keys are fullDn, userPrincipalName, sAMAccountName and
        // lockoutTime.
        Map<String, String> list = new HashMap<String, String>();

        // preferred method..
        try {
            // searchName is passed as filter argument {0}, so JNDI escapes it rather than splicing
            // it in. If several entries match, each overwrites the keys it has, so the map ends
            // with the last entry's values plus any keys only earlier entries had.
            results = ctx.search(rootDn, "(sAMAccountName={0})", new Object[] { searchName }, controls);
            while(results.hasMore()) {
                SearchResult searchResult = results.next();
                list.put("fullDn",searchResult.getNameInNamespace());
                Attributes attributes = searchResult.getAttributes();

                Attribute userAttr = attributes.get("userPrincipalName");
                if(userAttr != null) {
                    // Attribute.get() returns only the first value of a multi-valued attribute.
                    list.put("userPrincipalName", userAttr.get().toString());
                }

                Attribute samAttr =  attributes.get("sAMAccountName");
                if(samAttr != null) {
                    list.put("sAMAccountName", samAttr.get().toString());
                }

                Attribute lockoutAttr =  attributes.get("lockoutTime");
                if(lockoutAttr != null) {
                    list.put("lockoutTime", lockoutAttr.get().toString());
                }

                logger.debug("1. LDAP CN encontrado=> {}",searchResult.getNameInNamespace());
                for(String itemKey : list.keySet()) {
                    logger.debug("return op1: list.key({})=>{}",itemKey,list.get(itemKey));
                }
            } // end of while loop..
        } catch(PartialResultException preExc) {
            // A partial result keeps whatever was collected so far and lets the fallback run if
            // the map is still empty.
            logger.warn("PartialResultExc",preExc);
        } catch(NamingException e) {
            // The context is closed here because throwing skips the second block, whose finally
            // would otherwise close it.
            try {
                ctx.close();
            } catch(Exception exc) {
                logger.error("Exc",exc);
            }
            throw new RuntimeException(e);
        } finally {
            // results is closed on every path, since the fallback reassigns the same variable.
            if(results != null) {
                try {
                    results.close();
                } catch(Exception exc) {
                    logger.error("Exc",exc);
                }
            }
        }

        try {
            // The fallback scan runs only when the sAMAccountName search found nothing.
            if(list.isEmpty()) {
                // Alternative method..
                results = ctx.search(rootDn, "(|(objectClass=person)(objectClass=user))", controls);
                while(results.hasMore()) {
                    SearchResult searchResult = results.next();
                    Attributes attributes = searchResult.getAttributes();
                    Attribute attr = attributes.get("cn");
                    // Only the first cn value is compared below.
                    String cn = attr.get().toString();
                    // matching via attribute ids..
                    String userId;
                    // Compares searchName, ignoring case, against the attribute ids of the entry,
                    // not their values; e.g. searchName "mail" matches the first entry that has a
                    // mail attribute.
                    NamingEnumeration<String> idsEnum = attributes.getIDs();
                    while(idsEnum.hasMore()) {
                        userId = idsEnum.next();
                        if((userId).equalsIgnoreCase(searchName)) {
                            list.put("fullDn", searchResult.getNameInNamespace());
                            Attribute userAttr = attributes.get("userPrincipalName");
                            if(userAttr != null) {
                                list.put("userPrincipalName", userAttr.get().toString());
                            }
                            Attribute samAttr =  attributes.get("sAMAccountName");
                            if(samAttr != null) {
                                list.put("sAMAccountName", samAttr.get().toString());
                            }
                            Attribute lockoutAttr =  attributes.get("lockoutTime");
                            if(lockoutAttr != null) {
                                list.put("lockoutTime", lockoutAttr.get().toString());
                            }
                            for(String itemKey : list.keySet()) {
                                logger.debug("return op2[id]: list.key({})=>{}",itemKey,list.get(itemKey));
                            }
                            // Returns at the first match; the finally block still closes results
                            // and the context.
                            return list;
                        }
                    }
                    // match on entry name or CN.
                    if((searchResult.getName().equalsIgnoreCase(searchName)) || (cn.equalsIgnoreCase(searchName))) {
                        list.put("fullDn", searchResult.getNameInNamespace());
                        Attribute userAttr = attributes.get("userPrincipalName");
                        if(userAttr != null) {
                            list.put("userPrincipalName", userAttr.get().toString());
                        }
                        Attribute samAttr =  attributes.get("sAMAccountName");
                        if(samAttr != null) {
                            list.put("sAMAccountName", samAttr.get().toString());
                        }
                        Attribute lockoutAttr =  attributes.get("lockoutTime");
                        if(lockoutAttr != null) {
                            list.put("lockoutTime", lockoutAttr.get().toString());
                        }
                        for(String itemKey : list.keySet()) {
                            logger.debug("return op2: list.key({})=>{}",itemKey,list.get(itemKey));
                        }
                        return list;
                    }
                } // end of while loop..
            } // end of empty list condition..
        } catch( NameNotFoundException e ) {
        } catch( PartialResultException preExc ) {
            // A NameNotFoundException, e.g. from a rootDn that does not exist, is dropped without
            // logging just above, and a partial result is logged here; both fall through to return
            // the map as it stands.
            logger.warn("PartialResultExc",preExc);
        } catch( NamingException e ) {
            // Other naming errors are rethrown; the finally block still closes results and the
            // context first.
            throw new RuntimeException(e);
        } finally {
            if(results != null) {
                try {
                    results.close();
                } catch(Exception exc) {
                    logger.error("Exc",exc);
                }
            }
            if(ctx != null) {
                try {
                    ctx.close();
                } catch(Exception exc) {
                    logger.error("Exc",exc);
                }
            }
        }

        // Reached when the fallback was skipped, matched nothing or ended on a caught exception;
        // the map then holds the first search's results or is empty.
        for(String itemKey : list.keySet()) {
            logger.debug("return op3: list.key({})=>{}",itemKey,list.get(itemKey));
        }

        return list;
    }

} // end of class..
