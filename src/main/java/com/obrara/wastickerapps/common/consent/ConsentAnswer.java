/*
 * Outcome reported by the consent flow: approved, refused, or no answer given.
 */
package com.obrara.wastickerapps.common.consent;

public enum ConsentAnswer {
    APPROVAL_SURELY, REFUSAL_SURELY, NO_ANSWER
}
