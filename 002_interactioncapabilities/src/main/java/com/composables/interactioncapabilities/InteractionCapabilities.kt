package com.composables.interactioncapabilities

import androidx.compose.runtime.Stable

/**
 * Represents which interaction capabilities are currently available on the host device.
 */
@Stable
public data class InteractionCapabilities(
    val hasTouch: Boolean,
    val hasPointer: Boolean,
    val hasKeyboard: Boolean,
)
