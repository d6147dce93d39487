/*
 * Extends the Telink DeviceInfo with fields the app keeps about a device found while scanning, and
 * sorts and decorates the device by its integer mode field. The three predicates test mode against
 * fixed sets of values. updateIcon combines status and mode into a drawable resource id and stores
 * it in icon, so callers set mode and status first and call updateIcon again whenever either
 * changes. No method here reads the choose, OTA-choose, failure-count, completion, manufacturer or
 * product fields; they are plain public state for other code.
 */
package com.raldazo.sheng.model.bean.light;

import com.aurora.uk.ConnectControl.R;
import com.telink.bluetooth.light.deviceInfos.DeviceInfo;
import com.telink.bluetooth.light.enums.ConnectionStatus;

public class SearchLight extends DeviceInfo {
    private static final long serialVersionUID = 1L;

    /**
     * Drawable resource id shown for the device. updateIcon writes it only when status is OFFLINE,
     * OFF or ON, so with any other status it keeps its previous value, which is 0 on a fresh
     * object.
     */
    public int icon;
    public boolean isChoose;

    public int manufacturerId;
    public boolean isOtaChoose;

    public int mFailureCount;
    public boolean isComplete = false;
    public int productId;

    /**
     * Read only by updateIcon, which compares it with ==; a null status matches none of the three
     * branches and leaves icon untouched.
     */
    public ConnectionStatus status;

    public String name;
    /**
     * The single integer that isLight, isRelay, isSocket and updateIcon all test. The three
     * predicate sets do not overlap: for example 0x52 counts as a light, while its neighbours 0x51
     * and 0x53 count as relays.
     */
    public int mode;

    /**
     * True for four disjoint groups: 1–24, 65–80 (0x41–0x50), 97–108 (0x61–0x6c) and the single
     * value 82 (0x52). For example, mode 0x4a (74) gives true, while 0x51 (81) gives false because
     * it falls between 0x50 and 0x52; isRelay reports that value instead.
     */
    public boolean isLight() {
        // All bounds are inclusive, so 24 and 0x6c pass while 0, 25 and 0x6d fail, and any
        // negative mode fails every test.
        if ((mode >= 1 && mode <= 24) || (mode >= 0x41 && mode <= 0x50) || (mode >= 0x61 && mode <= 0x6c)
                || mode == 0x52) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only for 81 (0x51) and 83 (0x53), the two values on either side of the light value
     * 0x52. Neither is accepted by isLight or isSocket, and updateIcon gives both the
     * ic_light_on_81 drawable.
     */
    public boolean isRelay() {
        if (mode == 81 || mode == 83) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only for 41 and 201, the two values for which updateIcon picks
     * ic_accessories_socket_on. 201 is below 256, so the low-byte mask in the OFF branch of
     * updateIcon leaves it unchanged and it still matches its case there.
     */
    public boolean isSocket() {
        if (mode == 41 || mode == 201) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Chooses icon in three tiers. OFFLINE ignores mode entirely. OFF and ON each run a switch
     * over mode that ends in its own default drawable. Any other status returns without writing
     * icon. Assigning mode or status does not recompute icon, so this must be called after either
     * changes.
     */
    public void updateIcon() {
        // Offline is tested first, so a device that has dropped off always shows the offline
        // drawable whatever its mode.
        if (status == ConnectionStatus.OFFLINE) {
            icon = R.drawable.ic_light_offline;
        } else if (status == ConnectionStatus.OFF) {
            // Switches on the low byte of mode, so a value such as 0x141 is handled here as 0x41;
            // the ON branch switches on the full int and would send the same value to its default.
            // For every mode listed in both switches, this branch picks the same drawable as the
            // ON branch; only unlisted modes differ.
            switch (mode & 0xff) {
                // Modes 0x01–0x18 map one to one onto ic_light_on_01 through ic_light_on_24, and
                // the drawable number is the decimal value of the mode; for example 0x0f (15)
                // picks ic_light_on_15.
                case 0x01:
                    icon = R.drawable.ic_light_on_01;
                    break;
                case 0x02:
                    icon = R.drawable.ic_light_on_02;
                    break;
                case 0x03:
                    icon = R.drawable.ic_light_on_03;
                    break;
                case 0x04:
                    icon = R.drawable.ic_light_on_04;
                    break;
                case 0x05:
                    icon = R.drawable.ic_light_on_05;
                    break;
                case 0x06:
                    icon = R.drawable.ic_light_on_06;
                    break;
                case 0x07:
                    icon = R.drawable.ic_light_on_07;
                    break;
                case 0x08:
                    icon = R.drawable.ic_light_on_08;
                    break;
                case 0x09:
                    icon = R.drawable.ic_light_on_09;
                    break;
                case 0x0a:
                    icon = R.drawable.ic_light_on_10;
                    break;
                case 0x0b:
                    icon = R.drawable.ic_light_on_11;
                    break;
                case 0x0c:
                    icon = R.drawable.ic_light_on_12;
                    break;
                case 0x0d:
                    icon = R.drawable.ic_light_on_13;
                    break;
                case 0x0e:
                    icon = R.drawable.ic_light_on_14;
                    break;
                case 0x0f:
                    icon = R.drawable.ic_light_on_15;
                    break;
                case 0x10:
                    icon = R.drawable.ic_light_on_16;
                    break;
                case 0x11:
                    icon = R.drawable.ic_light_on_17;
                    break;
                case 0x12:
                    icon = R.drawable.ic_light_on_18;
                    break;
                case 0x13:
                    icon = R.drawable.ic_light_on_19;
                    break;
                case 0x14:
                    icon = R.drawable.ic_light_on_20;
                    break;
                case 0x15:
                    icon = R.drawable.ic_light_on_21;
                    break;
                case 0x16:
                    icon = R.drawable.ic_light_on_22;
                    break;
                case 0x17:
                    icon = R.drawable.ic_light_on_23;
                    break;
                case 0x18:
                    icon = R.drawable.ic_light_on_24;
                    break;

                // The second light group keeps the decimal numbering (0x41 is 65, so
                // ic_light_on_65). 0x43 and 0x44 have no case even though isLight accepts them, so
                // those two fall to the default drawable.
                case 0x41:
                    icon = R.drawable.ic_light_on_65;
                    break;
                case 0x42:
                    icon = R.drawable.ic_light_on_66;
                    break;
                case 0x45:
                    icon = R.drawable.ic_light_on_69;
                    break;
                case 0x46:
                    icon = R.drawable.ic_light_on_70;
                    break;
                case 0x47:
                    icon = R.drawable.ic_light_on_71;
                    break;
                case 0x48:
                    icon = R.drawable.ic_light_on_72;
                    break;
                case 0x49:
                    icon = R.drawable.ic_light_on_73;
                    break;
                case 0x4a:
                    icon = R.drawable.ic_light_on_74;
                    break;
                case 0x4b:
                    icon = R.drawable.ic_light_on_75;
                    break;
                case 0x4c:
                    icon = R.drawable.ic_light_on_76;
                    break;
                case 0x4d:
                    icon = R.drawable.ic_light_on_77;
                    break;
                case 0x4e:
                    icon = R.drawable.ic_light_on_78;
                    break;
                case 0x4f:
                    icon = R.drawable.ic_light_on_79;
                    break;
                case 0x50:
                    icon = R.drawable.ic_light_on_80;
                    break;

                // 0x51 and 0x53, the isRelay values, share ic_light_on_81, while 0x52, which
                // isLight counts as a light, gets its own ic_light_on_82.
                case 0x51:
                    icon = R.drawable.ic_light_on_81;
                    break;
                case 0x52:
                    icon = R.drawable.ic_light_on_82;
                    break;
                case 0x53:
                    icon = R.drawable.ic_light_on_81;
                    break;

                // Only 0x65–0x68 of the 0x61–0x6c group are listed in this branch, and they reuse
                // the drawables of 0x05–0x08 (mode minus 0x60). 0x61–0x64 and 0x69–0x6c therefore
                // reach the default here, although the ON branch lists them.
                case 0x65:
                    icon = R.drawable.ic_light_on_05;
                    break;
                case 0x66:
                    icon = R.drawable.ic_light_on_06;
                    break;
                case 0x67:
                    icon = R.drawable.ic_light_on_07;
                    break;
                case 0x68:
                    icon = R.drawable.ic_light_on_08;
                    break;

                // From here the labels are decimal and pick ic_accessories_* drawables. They lie
                // between 31 and 63, plus 201, so they never clash with the light values 1–24 and
                // 0x41 onward; Java rejects a duplicate label at compile time.
                case 45:
                    icon = R.drawable.ic_accessories_switch_direct_on;
                    break;
                case 41:
                    icon = R.drawable.ic_accessories_socket_on;
                    break;
                case 201:
                    icon = R.drawable.ic_accessories_socket_on;
                    break;

                // Some drawables are shared by two labels: 63 and 44 both give the photo-cell PIR
                // icon, and 38 and 51 both give the repeater icon, while 46 has its own no-time
                // repeater drawable.
                case 49:
                    icon = R.drawable.ic_accessories_voice_on;
                    break;
                case 48:
                    icon = R.drawable.ic_accessories_curtain_on;
                    break;
                case 63:
                    icon = R.drawable.ic_accessories_photo_cell_pir_on;
                    break;
                case 44:
                    icon = R.drawable.ic_accessories_photo_cell_pir_on;
                    break;
                case 54:
                    icon = R.drawable.ic_accessories_pirgen2_on;
                    break;
                case 46:
                    icon = R.drawable.ic_accessories_repeater_no_time_on;
                    break;
                case 38:
                    icon = R.drawable.ic_accessories_repeater_on;
                    break;
                case 51:
                    icon = R.drawable.ic_accessories_repeater_on;
                    break;

                // 53 and 56 are stacked into one case and reuse the switch-direct drawable already
                // picked for 45, so three modes show the same icon.
                case 53:
                case 56:
                    icon = R.drawable.ic_accessories_switch_direct_on;
                    break;
                case 52:
                    icon = R.drawable.ic_accessories_switch_direct_dimmer_2_button_on;
                    break;
                case 31:
                    icon = R.drawable.ic_accessories_wallswitch_on;
                    break;
                case 36:
                    icon = R.drawable.ic_accessories_lightsensor_on;
                    break;

                case 32:
                    icon = R.drawable.ic_accessories_pir_on;
                    break;
                case 59:
                    icon = R.drawable.ic_accessories_power_data_collector_on;
                    break;
                case 33:
                    icon = R.drawable.ic_accessories_comboswitch_on;
                    break;
                case 34:
                    icon = R.drawable.ic_accessories_sceneswitch_on;
                    break;
                case 61:
                    icon = R.drawable.ic_accessories_touch_panel_on;
                    break;

                case 40:
                    icon = R.drawable.ic_accessories_detecter_on;
                    break;
                case 60:
                    icon = R.drawable.ic_accessories_pir_microwave_3in1_microwave_on;
                    break;
                case 35:
                    icon = R.drawable.ic_accessories_hcl_on;
                    break;
                case 43:
                    icon = R.drawable.ic_accessories_hcl24_on;
                    break;
                case 55:
                    icon = R.drawable.ic_accessories_hcldsc_hcl_on;
                    break;
                case 58:
                    icon = R.drawable.ic_accessories_scene_pir_on;
                    break;
                case 37:
                case 39:
                    icon = R.drawable.ic_accessories_dynamic_scene_on;
                    break;
                case 42:
                    icon = R.drawable.ic_accessories_fan_control_on;
                    break;
                // Any value whose low byte matches no label, such as 0, 25 or 0x43, gets the
                // generic off drawable ic_light_defalue_off_a.
                default:
                    icon = R.drawable.ic_light_defalue_off_a;
                    break;
            }
        } else if (status == ConnectionStatus.ON) {
            // Unlike the OFF branch, this switch uses the full int, so only modes already within
            // 0–255 can match a label. Its case list is the OFF list plus the complete 0x61–0x6c
            // group.
            switch (mode) {
                case 0x01:
                    icon = R.drawable.ic_light_on_01;
                    break;
                case 0x02:
                    icon = R.drawable.ic_light_on_02;
                    break;
                case 0x03:
                    icon = R.drawable.ic_light_on_03;
                    break;
                case 0x04:
                    icon = R.drawable.ic_light_on_04;
                    break;
                case 0x05:
                    icon = R.drawable.ic_light_on_05;
                    break;
                case 0x06:
                    icon = R.drawable.ic_light_on_06;
                    break;
                case 0x07:
                    icon = R.drawable.ic_light_on_07;
                    break;
                case 0x08:
                    icon = R.drawable.ic_light_on_08;
                    break;
                case 0x09:
                    icon = R.drawable.ic_light_on_09;
                    break;
                case 0x0a:
                    icon = R.drawable.ic_light_on_10;
                    break;
                case 0x0b:
                    icon = R.drawable.ic_light_on_11;
                    break;
                case 0x0c:
                    icon = R.drawable.ic_light_on_12;
                    break;
                case 0x0d:
                    icon = R.drawable.ic_light_on_13;
                    break;
                case 0x0e:
                    icon = R.drawable.ic_light_on_14;
                    break;
                case 0x0f:
                    icon = R.drawable.ic_light_on_15;
                    break;
                case 0x10:
                    icon = R.drawable.ic_light_on_16;
                    break;
                case 0x11:
                    icon = R.drawable.ic_light_on_17;
                    break;
                case 0x12:
                    icon = R.drawable.ic_light_on_18;
                    break;
                case 0x13:
                    icon = R.drawable.ic_light_on_19;
                    break;
                case 0x14:
                    icon = R.drawable.ic_light_on_20;
                    break;
                case 0x15:
                    icon = R.drawable.ic_light_on_21;
                    break;
                case 0x16:
                    icon = R.drawable.ic_light_on_22;
                    break;
                case 0x17:
                    icon = R.drawable.ic_light_on_23;
                    break;
                case 0x18:
                    icon = R.drawable.ic_light_on_24;
                    break;

                // Same 0x41–0x50 mapping as the OFF branch, again with no case for 0x43 or 0x44.
                case 0x41:
                    icon = R.drawable.ic_light_on_65;
                    break;
                case 0x42:
                    icon = R.drawable.ic_light_on_66;
                    break;
                case 0x45:
                    icon = R.drawable.ic_light_on_69;
                    break;
                case 0x46:
                    icon = R.drawable.ic_light_on_70;
                    break;
                case 0x47:
                    icon = R.drawable.ic_light_on_71;
                    break;
                case 0x48:
                    icon = R.drawable.ic_light_on_72;
                    break;
                case 0x49:
                    icon = R.drawable.ic_light_on_73;
                    break;
                case 0x4a:
                    icon = R.drawable.ic_light_on_74;
                    break;
                case 0x4b:
                    icon = R.drawable.ic_light_on_75;
                    break;
                case 0x4c:
                    icon = R.drawable.ic_light_on_76;
                    break;
                case 0x4d:
                    icon = R.drawable.ic_light_on_77;
                    break;
                case 0x4e:
                    icon = R.drawable.ic_light_on_78;
                    break;
                case 0x4f:
                    icon = R.drawable.ic_light_on_79;
                    break;
                case 0x50:
                    icon = R.drawable.ic_light_on_80;
                    break;

                case 0x51:
                    icon = R.drawable.ic_light_on_81;
                    break;
                case 0x52:
                    icon = R.drawable.ic_light_on_82;
                    break;
                case 0x53:
                    icon = R.drawable.ic_light_on_81;
                    break;

                // The full 0x61–0x6c range reuses ic_light_on_01 through ic_light_on_12 by
                // subtracting 0x60; for example 0x6a (106) minus 0x60 is 0x0a, so it shows
                // ic_light_on_10.
                case 0x61:
                    icon = R.drawable.ic_light_on_01;
                    break;
                case 0x62:
                    icon = R.drawable.ic_light_on_02;
                    break;
                case 0x63:
                    icon = R.drawable.ic_light_on_03;
                    break;
                case 0x64:
                    icon = R.drawable.ic_light_on_04;
                    break;
                case 0x65:
                    icon = R.drawable.ic_light_on_05;
                    break;
                case 0x66:
                    icon = R.drawable.ic_light_on_06;
                    break;
                case 0x67:
                    icon = R.drawable.ic_light_on_07;
                    break;
                case 0x68:
                    icon = R.drawable.ic_light_on_08;
                    break;
                case 0x69:
                    icon = R.drawable.ic_light_on_09;
                    break;
                case 0x6a:
                    icon = R.drawable.ic_light_on_10;
                    break;
                case 0x6b:
                    icon = R.drawable.ic_light_on_11;
                    break;
                case 0x6c:
                    icon = R.drawable.ic_light_on_12;
                    break;

                // The accessory labels and drawables match the OFF branch exactly, so a change to
                // one list needs the same change in the other to keep both states consistent.
                case 45:
                    icon = R.drawable.ic_accessories_switch_direct_on;
                    break;
                case 41:
                    icon = R.drawable.ic_accessories_socket_on;
                    break;
                case 201:
                    icon = R.drawable.ic_accessories_socket_on;
                    break;

                case 49:
                    icon = R.drawable.ic_accessories_voice_on;
                    break;
                case 48:
                    icon = R.drawable.ic_accessories_curtain_on;
                    break;
                case 63:
                    icon = R.drawable.ic_accessories_photo_cell_pir_on;
                    break;
                case 44:
                    icon = R.drawable.ic_accessories_photo_cell_pir_on;
                    break;
                case 54:
                    icon = R.drawable.ic_accessories_pirgen2_on;
                    break;
                case 46:
                    icon = R.drawable.ic_accessories_repeater_no_time_on;
                    break;
                case 38:
                    icon = R.drawable.ic_accessories_repeater_on;
                    break;
                case 51:
                    icon = R.drawable.ic_accessories_repeater_on;
                    break;

                case 53:
                case 56:
                    icon = R.drawable.ic_accessories_switch_direct_on;
                    break;
                case 52:
                    icon = R.drawable.ic_accessories_switch_direct_dimmer_2_button_on;
                    break;
                case 31:
                    icon = R.drawable.ic_accessories_wallswitch_on;
                    break;
                case 36:
                    icon = R.drawable.ic_accessories_lightsensor_on;
                    break;

                case 32:
                    icon = R.drawable.ic_accessories_pir_on;
                    break;
                case 59:
                    icon = R.drawable.ic_accessories_power_data_collector_on;
                    break;
                case 33:
                    icon = R.drawable.ic_accessories_comboswitch_on;
                    break;
                case 34:
                    icon = R.drawable.ic_accessories_sceneswitch_on;
                    break;
                case 61:
                    icon = R.drawable.ic_accessories_touch_panel_on;
                    break;

                case 40:
                    icon = R.drawable.ic_accessories_detecter_on;
                    break;
                case 60:
                    icon = R.drawable.ic_accessories_pir_microwave_3in1_microwave_on;
                    break;
                case 35:
                    icon = R.drawable.ic_accessories_hcl_on;
                    break;
                case 43:
                    icon = R.drawable.ic_accessories_hcl24_on;
                    break;
                case 55:
                    icon = R.drawable.ic_accessories_hcldsc_hcl_on;
                    break;
                case 58:
                    icon = R.drawable.ic_accessories_scene_pir_on;
                    break;
                case 37:
                case 39:
                    icon = R.drawable.ic_accessories_dynamic_scene_on;
                    break;
                case 42:
                    icon = R.drawable.ic_accessories_fan_control_on;
                    break;
                // Unlisted modes here, including 0x43 and 0x44, get ic_light_defalue_on_a.
                default:
                    icon = R.drawable.ic_light_defalue_on_a;
                    break;
            }
        }
    }
}
