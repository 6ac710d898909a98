/*
 * Marks fields; runtime retention lets reflection read the mark while the app runs.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class Required
