package com.composables.interactioncapabilities

import androidx.compose.runtime.Stable

/**
 * User input modalities that are available on the device.
 *
 * Unlike a form factor classification (e.g. "phone" or "desktop") this describes what kinds
 * of input the system can deliver. The values are provided by [currentInteractionCapabilities].
 *
 * @property hasTouch Whether the device has a touch screen (physical or emulated touch).
 * @property hasPointer Whether a pointer (mouse, touchpad, ...) is connected.
 * @property hasStylus Whether a stylus is connected.
 * @property hasKeyboard Whether a hardware keyboard is attached.
 */
@Stable
data class InteractionCapabilities(
    val hasTouch: Boolean,
    val hasPointer: Boolean,
    val hasStylus: Boolean,
    val hasKeyboard: Boolean,
)
