/*
 * Supplies a FilterPresenter from Koin as a no-argument function, so a holder can resolve it only
 * when first needed.
 */
package com.velvotia.serveturelibrary.jobsearch.presenter

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class FilterPresenterProvider(
        private val thisInject: KoinComponent,
        private val qualifier: Qualifier?  = null,
        private val parameters: (() -> ParametersHolder)? = null
) : () -> FilterPresenter {
    /**
     * Uses the component's own scope when it has one and otherwise the root scope, passing the
     * qualifier and parameters through unchanged.
     */
    override fun invoke(): FilterPresenter = if (thisInject is KoinScopeComponent) thisInject.scope.get<FilterPresenter>(qualifier, parameters) else
        thisInject.getKoin().scopeRegistry.rootScope.get<FilterPresenter>(qualifier, parameters)
}
