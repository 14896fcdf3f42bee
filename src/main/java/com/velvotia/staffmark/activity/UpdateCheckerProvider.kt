package com.velvotia.staffmark.activity

import android.content.ComponentCallbacks
import com.velvotia.serveturelibrary.updates.UpdateChecker
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * A Koin Provider that fetches the [UpdateChecker] definition from the [ComponentCallbacks] scope.
 */
class UpdateCheckerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> UpdateChecker {
    override fun invoke(): UpdateChecker =
        callbacks.getKoinScope().get(qualifier = qualifier, parameters = parameters)
}
