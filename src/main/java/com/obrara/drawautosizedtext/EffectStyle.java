package com.obrara.drawautosizedtext;

/**
 * The effect drawn behind a text: none, a drop shadow, a glow (neon) or a glow with a halo (neon2).
 * Ordinals are stored in templates and definitions, so the order must not change.
 */
public enum EffectStyle {
    NONE,
    STANDARD,
    NEON,
    NEON2
}
