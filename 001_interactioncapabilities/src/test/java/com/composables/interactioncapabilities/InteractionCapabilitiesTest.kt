/*
 * Tests which of four InteractionCapabilities flags the composable reports after shadow input
 * devices are attached and package features toggled on the Robolectric application, and that a
 * result is recomputed only for a different context.
 */
package com.composables.interactioncapabilities

import android.content.ContextWrapper
import android.content.pm.PackageManager.FEATURE_FAKETOUCH
import android.content.pm.PackageManager.FEATURE_TOUCHSCREEN
import android.view.InputDevice.KEYBOARD_TYPE_ALPHABETIC
import android.view.InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC
import android.view.InputDevice.SOURCE_KEYBOARD
import android.view.InputDevice.SOURCE_MOUSE
import android.view.InputDevice.SOURCE_STYLUS
import android.view.InputDevice.SOURCE_TOUCHSCREEN
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class InteractionCapabilitiesTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own composition and starts
     * with no devices attached.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val composition = TestComposition()

    @Test
    fun reportsEveryAttachedInputKind() {
        context.attach(1, SOURCE_MOUSE)
        context.attach(2, SOURCE_STYLUS)
        context.attach(3, SOURCE_KEYBOARD, KEYBOARD_TYPE_ALPHABETIC)
        assertEquals(InteractionCapabilities(true, true, true, true), composition.capabilities(context))
    }

    @Test
    fun fakeTouchCountsButPartialSourcesAndVirtualOrNonAlphabeticKeyboardsDoNot() {
        context.setFeature(FEATURE_TOUCHSCREEN, false)
        context.setFeature(FEATURE_FAKETOUCH, true)
        // A touchscreen source is in the same pointer class as the mouse source, yet the second
        // flag stays false, so sharing that class is not enough.
        context.attach(1, SOURCE_TOUCHSCREEN)
        context.attach(2, SOURCE_STYLUS)
        // A negative id makes InputDevice report this keyboard as virtual, so it leaves the last
        // flag false, as the non-alphabetic keyboard does.
        context.attach(-3, SOURCE_KEYBOARD, KEYBOARD_TYPE_ALPHABETIC)
        context.attach(4, SOURCE_KEYBOARD, KEYBOARD_TYPE_NON_ALPHABETIC)
        assertEquals(InteractionCapabilities(true, false, true, false), composition.capabilities(context))
    }

    @Test
    @Config(qualifiers = "qwerty")
    fun configurationKeyboardCountsWithoutAnyDevice() {
        assertEquals(InteractionCapabilities(true, false, false, true), composition.capabilities(context))
    }

    @Test
    fun detectsAgainForANewContextOnly() {
        // This first call fixes the result for this context, so the mouse attached next is only
        // seen once a ContextWrapper supplies a different context.
        composition.capabilities(context)
        context.attach(1, SOURCE_MOUSE)
        assertEquals(false, composition.capabilities(context).hasPointer)
        assertEquals(true, composition.capabilities(ContextWrapper(context)).hasPointer)
    }
}
