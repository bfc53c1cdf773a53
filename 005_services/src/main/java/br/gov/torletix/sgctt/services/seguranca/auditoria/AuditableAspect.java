/*
 * Spring AOP advice wrapped around each method carrying @Auditable. The target runs first. Then
 * the advice gathers user, company and result and evaluates the annotation's descricao. It caps
 * the text and passes it to SegurancaService.registraAuditoria with the evento, modulo and caller
 * IP. Parsed SpEL expressions are cached per descricao text and shared by all calls.
 */
package br.gov.torletix.sgctt.services.seguranca.auditoria;

import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.SegurancaService;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.expression.MethodBasedEvaluationContext;
import org.springframework.core.DefaultParameterNameDiscoverer;
import org.springframework.core.ParameterNameDiscoverer;
import org.springframework.expression.Expression;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

/**
 * Records one audit event after each successful call of an {@link Auditable} method. The
 * descricao is a SpEL expression over the method's parameters (#nome) and #context, an
 * {@link AuditContextVars} with the returned value, the company of the call and the
 * authenticated user. The company comes from an Empresa argument, or from a parameter named
 * empresa/empresaSigla/siglaEmpresa (sigla) or idEmpresa/empresaId (id). A call that throws is not
 * audited, and a failure to audit never fails the call.
 */
@Aspect
@Component
public class AuditableAspect {

    private static final Logger logger = LoggerFactory.getLogger(AuditableAspect.class);
    /**
     * Longer descriptions are cut to this length; a 300-character text keeps its first 255.
     */
    private static final int MAX_DESCRICAO = 255;
    /**
     * Recorded as the access IP whenever getIpExterno returns null.
     */
    private static final String LOCALHOST_IPV4 = "127.0.0.1";

    private final SpelExpressionParser parser = new SpelExpressionParser();
    private final ParameterNameDiscoverer parameterNameDiscoverer = new DefaultParameterNameDiscoverer();
    /**
     * Keyed by the descricao text, so each distinct expression is parsed once; ConcurrentHashMap
     * lets concurrent audited calls share it.
     */
    private final Map<String, Expression> expressions = new ConcurrentHashMap<>();

    private final SegurancaService segurancaService;
    private final CoreService coreService;

    public AuditableAspect(@Lazy SegurancaService segurancaService, @Lazy CoreService coreService) {
        this.segurancaService = segurancaService;
        this.coreService = coreService;
    }

    @Around("@annotation(auditable)")
    public Object audit(ProceedingJoinPoint joinPoint, Auditable auditable) throws Throwable {
        // proceed runs outside the try, so the target's exception propagates unchanged and the
        // audit steps are skipped.
        Object result = joinPoint.proceed();

        try {
            Method method = ((MethodSignature) joinPoint.getSignature()).getMethod();
            Object[] args = joinPoint.getArgs();
            Usuario usuario = getUsuario();
            Empresa empresa = getEmpresa(method, args);

            // The root object is null, so expressions reach data only through variables: parameter
            // names, Spring's #p0/#a0 aliases and #context.
            MethodBasedEvaluationContext context =
                new MethodBasedEvaluationContext(null, method, args, parameterNameDiscoverer);
            context.setVariable("context", new AuditContextVars(result, empresa, usuario));

            // A parse or evaluation error thrown here lands in the catch below, and no audit row
            // is written for that call.
            String descricao = expressions.computeIfAbsent(auditable.descricao(), parser::parseExpression)
                .getValue(context, String.class);
            if (descricao != null && descricao.length() > MAX_DESCRICAO) {
                descricao = descricao.substring(0, MAX_DESCRICAO);
            }

            String ipAcesso = segurancaService.getIpExterno();
            segurancaService.registraAuditoria(
                empresa != null ? empresa.getId() : null,
                descricao,
                usuario != null ? usuario.getId() : null,
                auditable.evento(),
                auditable.modulo(),
                ipAcesso != null ? ipAcesso : LOCALHOST_IPV4);
        } catch (Exception exc) {
            logger.error("Falha ao registrar auditoria do evento {}", auditable.evento(), exc);
        }

        return result;
    }

    private Usuario getUsuario() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // Only a Usuario principal counts; any other principal, or no authentication, records a
        // null user id.
        if (authentication != null && authentication.getPrincipal() instanceof Usuario usuario) {
            return usuario;
        }
        return null;
    }

    private Empresa getEmpresa(Method method, Object[] args) {
        // names is null when parameter names cannot be discovered; then only arguments typed
        // Empresa are recognised.
        String[] names = parameterNameDiscoverer.getParameterNames(method);
        // The first matching argument in declaration order wins, even if a later one is an
        // Empresa.
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg instanceof Empresa empresa) {
                return empresa;
            }
            if (names == null || arg == null) {
                continue;
            }
            // A matching name with the wrong type, such as an idEmpresa passed as Long, is skipped
            // and the search goes on.
            switch (names[i]) {
                case "empresa", "empresaSigla", "siglaEmpresa" -> {
                    if (arg instanceof String sigla) {
                        return coreService.getEmpresaBySigla(sigla);
                    }
                }
                case "idEmpresa", "empresaId" -> {
                    if (arg instanceof Integer idEmpresa) {
                        return coreService.getEmpresaById(idEmpresa);
                    }
                }
                default -> { }
            }
        }
        return null;
    }
}
