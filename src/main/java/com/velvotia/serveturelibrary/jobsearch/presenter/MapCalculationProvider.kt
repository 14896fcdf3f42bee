/*
 * Gives callers a deferred way to obtain MapCalculation from Koin: building the provider does
 * nothing, and the lookup happens only when invoke runs.
 */
package com.velvotia.serveturelibrary.jobsearch.presenter

import com.velvotia.serveturelibrary.util.MapCalculation
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MapCalculationProvider(
        private val thisInject: KoinComponent,
        private val qualifier: Qualifier?  = null,
        private val parameters: (() -> ParametersHolder)? = null
) : () -> MapCalculation {
    /**
     * A missing definition shows up as Koin's resolution error at this call, not at construction.
     */
    override fun invoke(): MapCalculation = if (thisInject is KoinScopeComponent) thisInject.scope.get<MapCalculation>(qualifier, parameters) else
        thisInject.getKoin().scopeRegistry.rootScope.get<MapCalculation>(qualifier, parameters)
}
