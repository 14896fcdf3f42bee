package com.velvotia.serveturelibrary.di.module

import org.koin.dsl.module

/**
 * The add-to-wallet screens (ListCardsActivity) inject only the PushProvisioningService of
 * pushProvisioningModule, so this module declares nothing of its own.
 */
val addToWalletModule = module { }
