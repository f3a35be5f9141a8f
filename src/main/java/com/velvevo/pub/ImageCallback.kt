/*
 * Empty interface that declares no members of its own.
 */
package com.velvevo.pub

interface ImageCallback
