/*
 * Describes one notification preference as a key, a string resource for its title and an on/off
 * flag, built from the Type enum.
 */
package com.sylavan.app.model

import com.sylavan.app.R

data class NotifSettingModel(
        val key: String,
        val title: Int,
        var enabled: Boolean) {
    /**
     * Each constant fixes a key and its title resource together, so a setting's key and label
     * always match.
     */
    enum class Type(val key: String, val title: Int) {
        INVIT("event_invitation", R.string.notifSettingsInvit),
        EDIT("event_edit", R.string.notifSettingsEdit),
        RECALL("event_recall", R.string.notifSettingsRecall),
        ASSO_CREATE("asso_event_create", R.string.notifSettingsCreate),
        GIVE("event_give_ticket", R.string.notifSettingsGive),
        SPONSO("sponsoring", R.string.notifSettingsSponso),
        RECOMMENDATION("recommendations", R.string.notifSettingsAdvice)
    }
    companion object {
        /**
         * The when names every Type constant, so it never returns null; a new constant must be
         * added here or the when is no longer exhaustive and fails to compile.
         */
        fun init(type: Type, enabled: Boolean): NotifSettingModel? {
            return when(type) {
                Type.INVIT,
                Type.EDIT,
                Type.RECALL,
                Type.ASSO_CREATE,
                Type.GIVE,
                Type.SPONSO,
                Type.RECOMMENDATION -> NotifSettingModel(type.key, type.title, enabled)
            }
        }
    }
}
