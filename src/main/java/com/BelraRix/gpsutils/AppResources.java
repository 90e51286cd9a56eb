/*
 * Copies generated R ids into static final fields grouped by resource type, so legacy tool code
 * refers to resources through one class. The fields are resource ids, not values: resolve them
 * through a Context's Resources, for example with getString or openRawResource. Ids are assigned
 * when the app is built and can change between builds, so they must not be saved to storage or
 * sent elsewhere. Field names repeat the resource names letter for letter, so renaming a resource
 * means renaming its field here as well.
 */
package com.BelraRix.gpsutils;

/**
 * The app's resources under the names the legacy GPS tools read them by, one nested class per
 * resource type. Holds only the ones its callers use.
 */
public class AppResources {

    /**
     * Array ids; resolve them with Resources.getStringArray or obtainTypedArray, depending on the
     * array's item type.
     */
    public static class ArrayResources {
        public static final int Choose_LanguageList = R.array.Choose_LanguageList;
        public static final int Choose_LanguageCode = R.array.Choose_LanguageCode;
    }

    /**
     * A colour id, not an ARGB value; ContextCompat.getColor turns it into the colour int that
     * APIs such as setColor expect.
     */
    public static class ColorResources {
        public static final int notification_color = R.color.notification_color;
    }

    /**
     * Drawable ids, loaded with ContextCompat.getDrawable or passed where an API takes a resource
     * id, such as a notification's small icon.
     */
    public static class DrawableResources {
        public static final int ic_stat_gps_tools_notification = R.drawable.ic_stat_gps_tools_notification;
        public static final int bg_trans_black = R.drawable.bg_trans_black;
        public static final int success = R.drawable.success;
        public static final int fail = R.drawable.fail;
    }

    /**
     * View ids, valid only for findViewById on a view inflated from the layout that declares them;
     * on any other view the lookup returns null.
     */
    public static class IdResources {
        public static final int radiogroup_chooselanguage = R.id.radiogroup_chooselanguage;
        public static final int imageView_close_chooselanguage = R.id.imageView_close_chooselanguage;
        public static final int iv_bg_image = R.id.iv_bg_image;
        public static final int rl_GpsToolsLayout = R.id.rl_GpsToolsLayout;
        public static final int button_apply_language = R.id.button_apply_language;
        public static final int language_choose_tv = R.id.language_choose_tv;
        public static final int cheat_code_background_imageView = R.id.cheat_code_background_imageView;
        public static final int cheat_code_background_relativeLayout = R.id.cheat_code_background_relativeLayout;
        public static final int cheat_code_close_imageButton = R.id.cheat_code_close_imageButton;
        public static final int cc_weather_pro_checkBox = R.id.cc_weather_pro_checkBox;
        public static final int cc_trekking_pro_checkBox = R.id.cc_trekking_pro_checkBox;
        public static final int cc_clear_saved_rain_alerts_checkBox = R.id.cc_clear_saved_rain_alerts_checkBox;
        public static final int cc_clear_saved_severe_alerts_checkBox = R.id.cc_clear_saved_severe_alerts_checkBox;
        public static final int cheat_code_apply_button = R.id.cheat_code_apply_button;
    }

    /**
     * Layout ids for LayoutInflater.inflate or setContentView.
     */
    public static class LayoutResources {
        public static final int chooselanguage = R.layout.chooselanguage;
        public static final int dialog_cheat_code = R.layout.dialog_cheat_code;
    }

    /**
     * The launcher icon id, loaded like a drawable.
     */
    public static class MipmapResources {
        public static final int ic_launcher = R.mipmap.ic_launcher;
    }

    /**
     * Read with Resources.openRawResource, which returns an InputStream the caller must close.
     */
    public static class RawResources {
        public static final int location_localization = R.raw.location_localization;
    }

    /**
     * String ids; Context.getString resolves them in the current locale, so the text follows the
     * language the app runs in.
     */
    public static class StringResources {
        public static final int AQIDataAppid = R.string.AQIDataAppid;
        public static final int text_ProgressBar_Loading = R.string.text_ProgressBar_Loading;
        public static final int text_AlertOption_Exit = R.string.text_AlertOption_Exit;
        public static final int text_AlertOption_Later = R.string.text_AlertOption_Later;
        public static final int text_AlertOption_Ok = R.string.text_AlertOption_Ok;
        public static final int text_Internet_Error = R.string.text_Internet_Error;
        public static final int text_Title_Error = R.string.text_Title_Error;
        public static final int text_settings_title = R.string.text_settings_title;
        public static final int text_GPSAlarm_notification_msg = R.string.text_GPSAlarm_notification_msg;
        public static final int text_phone_tracking_enabled = R.string.text_phone_tracking_enabled;
        public static final int text_notification_title_tracking_relpaced = R.string.text_notification_title_tracking_relpaced;
        public static final int text_notification_message_tracking_relpaced = R.string.text_notification_message_tracking_relpaced;
        public static final int text_notification_title_user_deleted = R.string.text_notification_title_user_deleted;
        public static final int text_notification_message_user_deleted = R.string.text_notification_message_user_deleted;
        public static final int text_notification_title_device_deleted = R.string.text_notification_title_device_deleted;
        public static final int text_notification_message_device_deleted = R.string.text_notification_message_device_deleted;
        public static final int text_notification_title_app_update = R.string.text_notification_title_app_update;
        public static final int text_notification_message_app_update = R.string.text_notification_message_app_update;
        public static final int text_update = R.string.text_update;
        public static final int app_name = R.string.app_name;
        public static final int text_GPSToolsAlarmNotification_message = R.string.text_GPSToolsAlarmNotification_message;
        public static final int text_notification_sharing_your_live_location = R.string.text_notification_sharing_your_live_location;
        public static final int text_notification_tap_here_to_menage = R.string.text_notification_tap_here_to_menage;
        public static final int text_notification_title_offer = R.string.text_notification_title_offer;
        public static final int text_notification_message_offer = R.string.text_notification_message_offer;
    }

    /**
     * Style ids, applied when constructing views or dialogs that accept a theme or style resource.
     */
    public static class StyleResources {
        public static final int InstructionDialog = R.style.InstructionDialog;
        public static final int style_tLarge = R.style.style_tLarge;
        public static final int style_tMedium = R.style.style_tMedium;
    }
}
