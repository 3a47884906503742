package settings;

import java.util.HashMap;

/**
 * The actions a gesture on the bar can run, by the codes ControlCenterService.performAction
 * handles; 1029 is none. actionIds gives the order the picker lists them in.
 */
public class ListActionsData {
    public static final int[] actionIds = {1029, 1026, 1018, 1031, 1019, 1022, 1023, 1021, 1030};

    /**
     * Each action code with its label.
     */
    public static HashMap<Integer, String> getActionNames() {
        HashMap<Integer, String> names = new HashMap<>();
        names.put(1029, "None");
        names.put(1026, "Open Control Center");
        names.put(1018, "Notifications");
        names.put(1031, "Quick Settings");
        names.put(1019, "Recent Apps");
        names.put(1022, "Back");
        names.put(1023, "Power Menu");
        names.put(1021, "Screenshot");
        names.put(1030, "Flashlight");
        return names;
    }
}
