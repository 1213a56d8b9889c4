/*
 * Enumerates the failure reasons for pairing a tag, one entry per case.
 */
package com.zenlara.tagframework.utilities.constant

enum class DGTagPairError {
    invalidSerialNumber,
    timeout,
    connectionError,
    bleReadError,
    pairingInProgress,
    alreadyPaired,
    bleOff,
    locationMissing,
    pinError
}
