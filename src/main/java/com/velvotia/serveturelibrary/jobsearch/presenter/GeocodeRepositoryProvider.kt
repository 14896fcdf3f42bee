/*
 * Resolves a GeocodeRepository through Koin each time it is invoked, with the calling component as
 * the entry point into the container.
 */
package com.velvotia.serveturelibrary.jobsearch.presenter

import com.velvotia.serveturelibrary.repository.GeocodeRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class GeocodeRepositoryProvider(
        private val thisInject: KoinComponent,
        private val qualifier: Qualifier?  = null,
        private val parameters: (() -> ParametersHolder)? = null
) : () -> GeocodeRepository {
    /**
     * A scoped component reads its own scope, so the repository follows that scope's lifetime; any
     * other component falls back to the root scope.
     */
    override fun invoke(): GeocodeRepository = if (thisInject is KoinScopeComponent) thisInject.scope.get<GeocodeRepository>(qualifier, parameters) else
        thisInject.getKoin().scopeRegistry.rootScope.get<GeocodeRepository>(qualifier, parameters)
}
