package br.gov.torletix.sgctt.stubs.sigicor;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.text.ParseException;
import java.time.Instant;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.StreamSupport;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.crypto.MACSigner;
import com.nimbusds.jose.crypto.MACVerifier;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * Stands in for the SIGICOR REST API (works of the concessions and their follow-up) as the web
 * app's 006_sigicor client calls it: POST /Auth/authenticate checks the configured user and
 * password and answers {"jwtToken"}; GET /obra/listaconfigobras (every configured work) and GET
 * /acompanhamento/listanoconcessao (works with a follow-up configuration) need that token as
 * Bearer and page over the works of the data file, filtered by ConcessionariaId, pages counted
 * from 1, answering {"itens", "totalPages"}.
 */
@RestController
public class SigicorStubController {

    private final SigicorStubProperties props;
    private final List<JsonNode> obras;
    private final byte[] tokenSecret = new byte[32];

    public SigicorStubController(SigicorStubProperties props, ObjectMapper objectMapper) throws IOException {
        this.props = props;
        try (InputStream in = props.data().getInputStream()) {
            this.obras = StreamSupport.stream(objectMapper.readTree(in).spliterator(), false).toList();
        }
        new SecureRandom().nextBytes(tokenSecret);
    }

    @PostMapping("/Auth/authenticate")
    public ResponseEntity<Map<String, Object>> authenticate(@RequestBody Map<String, String> credentials) throws JOSEException {
        if (!props.user().equals(credentials.get("userName")) || !props.password().equals(credentials.get("password"))) {
            return ResponseEntity.status(HttpStatus.UNAUTHORIZED).body(Map.of("message", "Usuário ou senha inválidos"));
        }
        Instant now = Instant.now();
        SignedJWT jwt = new SignedJWT(new JWSHeader(JWSAlgorithm.HS256), new JWTClaimsSet.Builder()
                .subject(props.user())
                .issueTime(Date.from(now))
                .expirationTime(Date.from(now.plusSeconds(props.tokenLifespanSeconds())))
                .build());
        jwt.sign(new MACSigner(tokenSecret));
        return ResponseEntity.ok(Map.of("jwtToken", jwt.serialize()));
    }

    @GetMapping("/obra/listaconfigobras")
    public Map<String, Object> listaConfigObras(@RequestHeader(name = "Authorization", required = false) String authorization,
                                                @RequestParam(defaultValue = "1") int page,
                                                @RequestParam(defaultValue = "10") int pageSize,
                                                @RequestParam(name = "ConcessionariaId", required = false) Integer concessionariaId) {
        requireToken(authorization);
        return page(obras.stream().filter(o -> ofConcessionaria(o, concessionariaId)).toList(), page, pageSize);
    }

    @GetMapping("/acompanhamento/listanoconcessao")
    public Map<String, Object> listaNoConcessao(@RequestHeader(name = "Authorization", required = false) String authorization,
                                                @RequestParam(defaultValue = "1") int page,
                                                @RequestParam(defaultValue = "10") int pageSize,
                                                @RequestParam(name = "ConcessionariaId", required = false) Integer concessionariaId) {
        requireToken(authorization);
        return page(obras.stream()
                .filter(o -> ofConcessionaria(o, concessionariaId))
                .filter(o -> !o.path("acompanhamentoConfigObra").isEmpty())
                .toList(), page, pageSize);
    }

    private static boolean ofConcessionaria(JsonNode obra, Integer concessionariaId) {
        return concessionariaId == null || obra.path("concessionariaId").asInt() == concessionariaId;
    }

    private static Map<String, Object> page(List<JsonNode> found, int page, int pageSize) {
        if (page < 1 || pageSize < 1) {
            throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "page e pageSize devem ser maiores que 0");
        }
        long from = (long) (page - 1) * pageSize;
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("itens", found.stream().skip(from).limit(pageSize).toList());
        body.put("totalPages", (int) ((found.size() + (long) pageSize - 1) / pageSize));
        return body;
    }

    private void requireToken(String authorization) {
        boolean valid = false;
        if (authorization != null && authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
            try {
                SignedJWT jwt = SignedJWT.parse(authorization.substring(7).trim());
                Date exp = jwt.getJWTClaimsSet().getExpirationTime();
                valid = jwt.verify(new MACVerifier(tokenSecret)) && exp != null && exp.after(new Date());
            } catch (ParseException | JOSEException e) {
                valid = false;
            }
        }
        if (!valid) {
            throw new ResponseStatusException(HttpStatus.UNAUTHORIZED, "Token ausente, inválido ou expirado");
        }
    }
}
