/*
 * Answers GET /api/ping with a single-entry map holding the server's current local date-time,
 * without time zone, so callers can confirm the server responds.
 */
package br.gov.torletix.sgctt.apis

import java.time.LocalDateTime
import java.util.HashMap

import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController

@RestController
@RequestMapping("/api/ping")
class PingRestServices {

	@GetMapping
	fun ping(): Map<String,Any> {
		val model = HashMap<String,Any>()
		model["serverTime"] = LocalDateTime.now()
		return model
	}
}
