package com.composables.interactioncapabilities

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.view.InputDevice
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

/**
 * Returns the [InteractionCapabilities] that are available on this device.
 *
 * The capabilities are a snapshot of what is connected when first composed; they are
 * remembered and only detected again when the current [Context] changes.
 */
@Composable
fun currentInteractionCapabilities(): InteractionCapabilities {
    val context = LocalContext.current
    // Keyed on the context, so a new context triggers detection again; later connects or
    // disconnects are not observed.
    return remember(context) { detectInteractionCapabilities(context) }
}

private fun detectInteractionCapabilities(context: Context): InteractionCapabilities {
    val packageManager = context.packageManager
    return InteractionCapabilities(
        hasTouch = hasTouchCapability(packageManager),
        hasPointer = hasPointerDevice(),
        hasStylus = hasStylusDevice(),
        hasKeyboard = hasHardwareKeyboard(context),
    )
}

private fun hasTouchCapability(packageManager: PackageManager): Boolean {
    // Consider real and emulated touch capability to be touch support.
    return packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN) ||
        packageManager.hasSystemFeature(PackageManager.FEATURE_FAKETOUCH)
}

private fun hasPointerDevice(): Boolean {
    // The device list is read again on each call, so each flag reflects the moment it was checked.
    return currentInputDevices().any {
        it.supportsSource(InputDevice.SOURCE_MOUSE) ||
            it.supportsSource(InputDevice.SOURCE_MOUSE_RELATIVE) ||
            it.supportsSource(InputDevice.SOURCE_TOUCHPAD)
    }
}

private fun hasStylusDevice(): Boolean {
    return currentInputDevices().any { it.supportsSource(InputDevice.SOURCE_STYLUS) }
}

private fun hasHardwareKeyboard(context: Context): Boolean {
    // Any reported keyboard type other than none counts; the device scan below runs only when the
    // configuration reports no keys.
    if (context.resources.configuration.keyboard != Configuration.KEYBOARD_NOKEYS) {
        return true
    }
    // Otherwise look for a non-virtual alphabetic keyboard among the input devices.
    return currentInputDevices().any {
        // Virtual devices are excluded because they are not attached hardware.
        !it.isVirtual && it.keyboardType == InputDevice.KEYBOARD_TYPE_ALPHABETIC
    }
}

private fun currentInputDevices(): Sequence<InputDevice> {
    // An ID can be removed between listing and lookup, in which case getDevice returns null; such
    // devices are dropped.
    return InputDevice.getDeviceIds().asSequence().mapNotNull { deviceId ->
        InputDevice.getDevice(deviceId)
    }
}

private fun InputDevice.supportsSource(source: Int): Boolean {
    // Source constants can hold several bits, so every bit of the requested source must be
    // present; a single shared bit is not enough to count as a match.
    return (sources and source) == source
}
