/*
 * Tests the three-flag InteractionCapabilities the shared composition reports for shadow devices
 * and features, including the value it gives when querying the package manager fails.
 */
package com.composables.interactioncapabilities

import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.content.pm.PackageManager.FEATURE_FAKETOUCH
import android.content.pm.PackageManager.FEATURE_TOUCHSCREEN
import android.view.InputDevice.KEYBOARD_TYPE_ALPHABETIC
import android.view.InputDevice.SOURCE_KEYBOARD
import android.view.InputDevice.SOURCE_MOUSE
import android.view.InputDevice.SOURCE_STYLUS
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InteractionCapabilitiesTest {
    private val context = RuntimeEnvironment.getApplication()
    private val composition = TestComposition()

    @Test
    fun reportsFakeTouchMouseAndKeyboard() {
        // With the touchscreen feature off, the first flag can only come from FEATURE_FAKETOUCH.
        context.setFeature(FEATURE_TOUCHSCREEN, false)
        context.setFeature(FEATURE_FAKETOUCH, true)
        context.attach(1, SOURCE_MOUSE)
        context.attach(2, SOURCE_KEYBOARD, KEYBOARD_TYPE_ALPHABETIC)
        assertEquals(InteractionCapabilities(true, true, true), composition.capabilities(context))
    }

    @Test
    fun stylusIsAPointerVirtualKeyboardIsNoneAndAFailingQueryGivesTheTouchOnlyFallback() {
        context.attach(1, SOURCE_STYLUS)
        context.attach(-3, SOURCE_KEYBOARD, KEYBOARD_TYPE_ALPHABETIC)
        assertEquals(InteractionCapabilities(true, true, false), composition.capabilities(context))
        context.attach(2, SOURCE_MOUSE)
        // A new wrapper context makes detection run again, and its thrown exception does not reach
        // the test; the result is touch only even though a mouse is now attached.
        val failing = object : ContextWrapper(context) {
            override fun getPackageManager(): PackageManager = throw IllegalStateException("no package manager")
        }
        assertEquals(InteractionCapabilities(true, false, false), composition.capabilities(failing))
    }
}
