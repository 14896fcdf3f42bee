/*
 * Wraps a Koin lookup of GeocodeCache in a function object that a caller invokes to fetch the
 * cache through the injecting component.
 */
package com.velvotia.serveturelibrary.jobsearch.presenter

import com.velvotia.serveturelibrary.repository.GeocodeCache
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class GeocodeCacheProvider(
        private val thisInject: KoinComponent,
        private val qualifier: Qualifier?  = null,
        private val parameters: (() -> ParametersHolder)? = null
) : () -> GeocodeCache {
    /**
     * Each call repeats the lookup, so whether the same cache comes back depends on how its Koin
     * definition is declared.
     */
    override fun invoke(): GeocodeCache = if (thisInject is KoinScopeComponent) thisInject.scope.get<GeocodeCache>(qualifier, parameters) else
        thisInject.getKoin().scopeRegistry.rootScope.get<GeocodeCache>(qualifier, parameters)
}
