package app.ui

import android.app.Application
import android.app.Service
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.managers.ServiceComponentManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import core.flags.FragmentContextFix
import java.lang.reflect.Proxy

/**
 * Stands for the app's Hilt activity in tests: each Hilt fragment base gets from it a fragment
 * component that implements the given injector interfaces. An inject call hands the fragment to
 * [inject] and puts the test's view models in the fragment's store, where `viewModels()` finds them.
 */
class HiltTestActivity : FragmentActivity(), GeneratedComponentManager<Any> {
    var injectors: List<Class<*>> = emptyList()
    var viewModels: List<ViewModel> = emptyList()
    var inject: (Fragment) -> Unit = {}

    override fun generatedComponent(): Any = object : FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
        override fun fragmentComponentBuilder(): FragmentComponentBuilder = Builder()
    }

    private inner class Builder : FragmentComponentBuilder {
        private lateinit var fragment: Fragment
        override fun fragment(fragment: Fragment) = apply { this.fragment = fragment }
        override fun build(): FragmentComponent {
            val factories = DefaultViewModelFactories.InternalFactoryFactory::class.java.declaredConstructors
                .single().apply { isAccessible = true }
                .newInstance(application as Application, emptySet<String>(), null)
            val types = arrayOf(FragmentComponent::class.java, GeneratedComponent::class.java, DefaultViewModelFactories.FragmentEntryPoint::class.java) + injectors
            return Proxy.newProxyInstance(javaClass.classLoader, types) { proxy, method, args ->
                when {
                    method.name == "getHiltInternalFactoryFactory" -> factories
                    method.name.startsWith("inject") -> {
                        val target = args[0] as Fragment
                        inject(target)
                        val provider = ViewModelProvider(target, object : ViewModelProvider.Factory {
                            @Suppress("UNCHECKED_CAST")
                            override fun <T : ViewModel> create(modelClass: Class<T>) =
                                viewModels.first { modelClass.isInstance(it) } as T
                        })
                        viewModels.forEach { provider.get(it.javaClass) }
                    }
                    method.name == "hashCode" -> System.identityHashCode(proxy)
                    method.name == "equals" -> proxy === args[0]
                    else -> "FragmentComponent"
                }
            } as FragmentComponent
        }
    }
}

/**
 * The application for tests of Hilt screens: it binds no flags, so Hilt's fragment-context fix is on.
 * Its service components implement [serviceInjectors] and hand each service to [injectService].
 */
class HiltTestApplication : Application(), GeneratedComponentManager<Any> {
    var serviceInjectors: List<Class<*>> = emptyList()
    var injectService: (Service) -> Unit = {}

    override fun generatedComponent(): Any = object : FragmentContextFix.FragmentContextFlagProvider, GeneratedComponent,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint {
        override fun getFlags() = emptySet<Boolean>()
        override fun serviceComponentBuilder(): ServiceComponentBuilder = object : ServiceComponentBuilder {
            override fun service(service: Service) = this
            override fun build(): ServiceComponent = Proxy.newProxyInstance(javaClass.classLoader,
                arrayOf(ServiceComponent::class.java, GeneratedComponent::class.java) + serviceInjectors) { proxy, method, args ->
                when {
                    method.name.startsWith("inject") -> injectService(args[0] as Service)
                    method.name == "hashCode" -> System.identityHashCode(proxy)
                    method.name == "equals" -> proxy === args[0]
                    else -> "ServiceComponent"
                }
            } as ServiceComponent
        }
    }
}
