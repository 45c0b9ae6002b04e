/*
 * Runs currentInteractionCapabilities inside a real composition that builds no UI tree, and adds
 * Context extensions that register Robolectric shadow input devices and system features. Tests
 * call attach and setFeature first, then capabilities, which composes with the given context and
 * returns the value the composable produced.
 */
package com.composables.interactioncapabilities

import android.content.Context
import android.hardware.input.InputManager
import android.view.InputDevice
import androidx.compose.runtime.AbstractApplier
import androidx.compose.runtime.Composition
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.Dispatchers
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.InputDeviceBuilder
import org.robolectric.shadows.ShadowInputManager

/** One composition, shared by both parts' tests, that calls [currentInteractionCapabilities] as an app would. */
class TestComposition {
    /**
     * The composable emits no nodes, so every tree operation here does nothing.
     */
    private object NoApplier : AbstractApplier<Unit>(Unit) {
        override fun insertTopDown(index: Int, instance: Unit) {}
        override fun insertBottomUp(index: Int, instance: Unit) {}
        override fun remove(index: Int, count: Int) {}
        override fun move(from: Int, to: Int, count: Int) {}
        override fun onClear() {}
    }

    /**
     * Every call reuses this composition, so anything the composable keeps between compositions
     * carries over, which the per-context test relies on.
     */
    private val composition = Composition(NoApplier, Recomposer(Dispatchers.Unconfined))

    /** Composes again with [context] as [LocalContext] and returns what the composable gave. */
    fun capabilities(context: Context): InteractionCapabilities {
        // setContent composes before it returns, so result is assigned before it is read.
        lateinit var result: InteractionCapabilities
        composition.setContent {
            CompositionLocalProvider(LocalContext provides context) { result = currentInteractionCapabilities() }
        }
        return result
    }
}

/**
 * Adds the built device to the shadow of this context's InputManager; keyboardType defaults to
 * none for sources that are not keyboards.
 */
fun Context.attach(id: Int, sources: Int, keyboardType: Int = InputDevice.KEYBOARD_TYPE_NONE) =
    Shadow.extract<ShadowInputManager>(getSystemService(InputManager::class.java)).addInputDevice(
        InputDeviceBuilder.newBuilder().setId(id).setSources(sources).setKeyboardType(keyboardType).build(),
    )

fun Context.setFeature(name: String, on: Boolean) = shadowOf(packageManager).setSystemFeature(name, on)
