package com.velvotia.serveturelibrary.provider.presenter

/**
 * The page shown after a phone number was validated; its presenter signs the worker in.
 */
interface ITebSuccessScreen
