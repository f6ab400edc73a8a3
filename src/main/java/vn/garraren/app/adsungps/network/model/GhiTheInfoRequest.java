/*
 * Carries a set of setup strings, an LSetupModel holding drivers, a fuel type, a command and a
 * username as one object, filled through setters and read through getters. The fields have no
 * annotations, so a serializer that works by field name, such as Gson with its default naming,
 * uses the capitalised names exactly as spelled as keys. Renaming a field therefore changes the
 * payload.
 */
package vn.garraren.app.adsungps.network.model;

public class GhiTheInfoRequest {
    String CSetup;
    String ISetup;
    /**
     * This is the only nested value: LSetup wraps the driver list in LSetupModel rather than
     * holding it directly, so serialised output puts the list one level deeper, under Drivers.
     */
    LSetupModel LSetup;
    String QSetup;
    String SSetup;
    String TSetup;
    String XSetup;
    String PSetup;
    String FuelType;
    String Command;
    String Username;

    public String getCSetup() {
        return CSetup;
    }

    public void setCSetup(String CSetup) {
        this.CSetup = CSetup;
    }

    public String getISetup() {
        return ISetup;
    }

    public void setISetup(String ISetup) {
        this.ISetup = ISetup;
    }

    public LSetupModel getLSetup() {
        return LSetup;
    }

    public void setLSetup(LSetupModel LSetup) {
        this.LSetup = LSetup;
    }

    public String getQSetup() {
        return QSetup;
    }

    public void setQSetup(String QSetup) {
        this.QSetup = QSetup;
    }

    public String getSSetup() {
        return SSetup;
    }

    public void setSSetup(String SSetup) {
        this.SSetup = SSetup;
    }

    public String getTSetup() {
        return TSetup;
    }

    public void setTSetup(String TSetup) {
        this.TSetup = TSetup;
    }

    public String getXSetup() {
        return XSetup;
    }

    public void setXSetup(String XSetup) {
        this.XSetup = XSetup;
    }

    public String getPSetup() {
        return PSetup;
    }

    public void setPSetup(String PSetup) {
        this.PSetup = PSetup;
    }

    public String getFuelType() {
        return FuelType;
    }

    public void setFuelType(String fuelType) {
        FuelType = fuelType;
    }

    public String getCommand() {
        return Command;
    }

    public void setCommand(String command) {
        Command = command;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }
}
