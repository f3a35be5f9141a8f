package com.velvevo.business.erp

/**
 * 条码扫描商品 (proBarcodeSearch1 reply rows); no field of it is read yet.
 */
class ProductCodeScanBean
