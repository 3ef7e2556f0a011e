package com.garvavel.cards;

/**
 * Payment schemes; the names are the ones used in the scheme rules document.
 */
public enum CardScheme {
    VISA,
    MASTERCARD,
    MAESTRO
}
