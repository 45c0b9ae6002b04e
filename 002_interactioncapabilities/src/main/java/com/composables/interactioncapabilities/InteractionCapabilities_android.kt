/*
 * Detects which kinds of input the Android device offers and exposes the result to Compose. The
 * composable reads the current Context and remembers one detection result per Context, so the
 * checks run again only when the Context changes. Touch comes from package manager features,
 * pointer from the sources of attached input devices, and keyboard from the configuration and then
 * from attached devices. Any exception during detection yields a fallback that reports touch only.
 */
package com.composables.interactioncapabilities

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.view.InputDevice
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

@Composable
public fun currentInteractionCapabilities(): InteractionCapabilities {
    val context = LocalContext.current
    return remember(context) {
        detectInteractionCapabilities(context)
    }
}

private fun detectInteractionCapabilities(context: Context): InteractionCapabilities =
    runCatching {
        val packageManager = context.packageManager

        InteractionCapabilities(
            hasTouch = packageManager.hasTouchCapability(),
            hasPointer = hasPointerDevice(),
            hasKeyboard = context.hasHardwareKeyboard(),
        )
    }.getOrElse {
        // Conservative default
        AndroidFallbackInteractionCapabilities
    }

private val AndroidFallbackInteractionCapabilities =
    InteractionCapabilities(
        hasTouch = true,
        hasPointer = false,
        hasKeyboard = false,
    )

/**
 * FEATURE_FAKETOUCH also counts, so a device that reports only emulated basic touch still gets
 * hasTouch set to true.
 */
private fun PackageManager.hasTouchCapability(): Boolean =
    hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN) ||
            hasSystemFeature(PackageManager.FEATURE_FAKETOUCH)

/**
 * Device ids whose lookup returns null are skipped. One matching device is enough, and an empty
 * device list gives false.
 */
private fun hasPointerDevice(): Boolean =
    InputDevice.getDeviceIds().asSequence()
        .mapNotNull(InputDevice::getDevice)
        .any { device ->
            device.supportsSource(InputDevice.SOURCE_MOUSE) ||
                    device.supportsSource(InputDevice.SOURCE_MOUSE_RELATIVE) ||
                    device.supportsSource(InputDevice.SOURCE_TOUCHPAD) ||
                    device.supportsSource(InputDevice.SOURCE_STYLUS)
        }

private fun Context.hasHardwareKeyboard(): Boolean {
    // Configuration covers keyboards the system already reports; otherwise any attached non-virtual
    // device with an alphabetic keyboard counts.
    if (resources.configuration.keyboard != Configuration.KEYBOARD_NOKEYS) {
        return true
    }

    return InputDevice.getDeviceIds().asSequence()
        .mapNotNull(InputDevice::getDevice)
        .any { !it.isVirtual && it.keyboardType == InputDevice.KEYBOARD_TYPE_ALPHABETIC }
}

/**
 * Requires every bit of source to be present in sources, not just any overlapping bit.
 */
private fun InputDevice.supportsSource(source: Int): Boolean = (sources and source) == source
