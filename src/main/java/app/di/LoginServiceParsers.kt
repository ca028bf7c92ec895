/*
 * Companion extensions that turn a raw response body into a parsed result by passing it to the
 * matching JsonParser function; the push token one only writes the body to the debug log.
 */
package app.di

import logging.AppLog
import lv.belririo.app.login.JsonParser
import lv.belririo.app.login.LoginService

// LoginService's response parsers as ModuleDefinition's cases 4–10 call them, on its companion:
// each hands the body to JsonParser, as the private ones in LoginService do.
fun LoginService.Companion.parsePingResponse(responseJson: String) = JsonParser.parsePingResponse(responseJson)
fun LoginService.Companion.parseRecoverPasswordResponse(responseJson: String) =
    JsonParser.parseRecoverPasswordResponse(responseJson)
fun LoginService.Companion.parseBiometricsCreateResponse(responseJson: String) =
    JsonParser.parseBiometricsCreateResponse(responseJson)
fun LoginService.Companion.parseLoginResponse(responseJson: String) = JsonParser.parseResponse(responseJson)
/**
 * Plain login and passcode login both go through JsonParser.parseResponse, so they yield the same
 * result type.
 */
fun LoginService.Companion.parsePasscodeLoginResponse(responseJson: String) = JsonParser.parseResponse(responseJson)
fun LoginService.Companion.parseUserData(responseJson: String) = JsonParser.parseUserData(responseJson)
fun LoginService.Companion.parseRegisterResponse(responseJson: String) = JsonParser.parseRegisterResponse(responseJson)
fun LoginService.Companion.logPushNotificationToken(responseJson: String) =
    AppLog.debug("registerPushNotificationToken($responseJson)")
