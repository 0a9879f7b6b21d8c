/*
 * Inflates each listed view binding of the module by reflection and checks that it wired up its
 * own layout. The root must be attached to the given parent. Every public instance field, whether
 * a view or a nested binding, must sit inside that root. A field left null or holding any other
 * type fails its cast.
 */
package com.pelmenex.sport_module.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Modifier

@RunWith(RobolectricTestRunner::class)
class SportModuleBindingsTest {

    @Test
    fun everyBindingInflatesAndBindsItsLayout() {
        val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        for (type in listOf(
            SportModuleBroadcastBarBinding::class.java, SportModuleHealthCardHeadLayoutBinding::class.java,
            SportModuleHomeItemAfBinding::class.java, SportModuleHomeItemApgBinding::class.java,
            SportModuleHomeItemBloodBinding::class.java, SportModuleHomeItemBloodOxygenBinding::class.java,
            SportModuleHomeItemBodyTemperatureBinding::class.java, SportModuleHomeItemEcgBinding::class.java,
            SportModuleHomeItemFatigueBinding::class.java, SportModuleHomeItemHeartBinding::class.java,
            SportModuleHomeItemMoodBinding::class.java, SportModuleHomeItemSleepBinding::class.java,
            SportModuleHomeItemStressBinding::class.java, SportModuleHomeItemWeightBinding::class.java,
            SportModuleSportFragmentBinding::class.java, SportModuleTestAmapItemBinding::class.java,
            SportModuleTopBarBinding::class.java, SportModuleTraning3InfoBinding::class.java,
            SportModuleTraningRideInfoBinding::class.java, SportModuleTraningTodayBinding::class.java,
            SportModuleTraningTodayItemBinding::class.java,
        )) {
            // inflate is static, hence the null receiver. With attachToParent true, the root must
            // end up attached to the FrameLayout.
            val binding = type.getMethod("inflate", LayoutInflater::class.java, android.view.ViewGroup::class.java,
                Boolean::class.javaPrimitiveType).invoke(null, inflater, parent, true) as ViewBinding
            assertSame(type.simpleName, parent, binding.root.parent)
            // type.fields lists public fields only, and the static ones are skipped.
            for (field in type.fields.filter { !Modifier.isStatic(it.modifiers) }) {
                val value = field.get(binding)
                // An included layout's binding is checked through its root.
                var view: View? = if (value is ViewBinding) value.root else value as View
                // Walks up the parents. A view outside the layout ends at null, while the root
                // field itself stops at once.
                while (view != null && view !== binding.root) view = view.parent as? View
                assertSame("${type.simpleName}.${field.name} is in its layout", binding.root, view)
            }
        }
    }
}
