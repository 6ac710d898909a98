package com.sylavan.app.worker.store.remote.retrofit.sdk.model

abstract class ApiObject {

    // Fails when a @Required field is missing or invalid; invalid optional nested objects are cleared.
    fun checkIntegrity(): Boolean {
        // declaredFields covers only the runtime class's own fields, not inherited ones. The JVM
        // does not guarantee their order.
        for (field in javaClass.declaredFields) {
            // Kotlin properties are backed by private fields, so reflection cannot read them
            // without this.
            field.isAccessible = true
            val value: Any? = field.get(this)

            if (field.getAnnotation(Required::class.java) != null) {
                if (value == null) {
                    return false
                }

                if (value is ApiObject && !value.checkIntegrity())
                    return false
            } else {
                if (value is ApiObject && !value.checkIntegrity())
                    // This changes the object even when a later required field then makes the
                    // check return false.
                    field.set(this, null)
            }
        }

        return true
    }
}
