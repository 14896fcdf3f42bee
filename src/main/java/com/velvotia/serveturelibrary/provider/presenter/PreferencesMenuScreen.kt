package com.velvotia.serveturelibrary.provider.presenter

import com.velvotia.serveturelibrary.accessories.ApplicationScreen
import com.velvotia.serveturelibrary.dynamic.model.DynamicFieldManager
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField

/**
 * The job preferences screen: the preference fields of the profile and the weekly availability.
 */
interface PreferencesMenuScreen : ApplicationScreen {
    fun setDynamicFragment(dynamicFieldManager: DynamicFieldManager)
    fun setSelectedAvailabilities(dynamicField: DynamicField)
    fun setResultForSelection(fieldToUpdate: DynamicField)
    fun showAvailabilityLayout()
}
