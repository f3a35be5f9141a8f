package com.erp.aiqin.aiqin.base.hjk_pda

// PDA 扫描广播 action
private const val KEY_TERMINATOR_ACTION = "android.intent.TERMINATOR"
private const val RES_ACTION = "android.intent.action.SCANRESULT"

/**
 * Pda扫描Activity，子类复写 callbackValue 即可拿到扫描到的字符串
 */
abstract class ScannerActivity : PdaBaseActivity() {
    /**
     * This receives the scanned string, which may be null.
     */
    abstract fun callbackValue(value: String?)
}
