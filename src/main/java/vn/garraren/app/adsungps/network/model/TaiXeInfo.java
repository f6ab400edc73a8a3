/*
 * Plain data holder with no Gson annotations. Under Gson's default naming, JSON keys must equal
 * the field names exactly, capital letters included, such as "Id" or "Phone1". Its fields are
 * package-private, so other classes in this package can read or write them directly without going
 * through the setters.
 */
package vn.garraren.app.adsungps.network.model;

public class TaiXeInfo {
    /**
     * Field names start with a capital letter, and serialization uses these names as keys.
     * Renaming a field, even only to change its case, changes the JSON key it maps to.
     */
    int Id;
    String Name;
    String Gplx;
    String Mnv;
    int CompanyId;
    int GroupId;
    String Born;
    String Cmnd;
    String Address;
    String Male;
    String CreateDateOfGplx;
    String EndDateOfGplx;
    String AddressOfGplx;
    String Phone1;
    String Phone2;
    String Bs;
    String UserId;
    String SoTai;

    /**
     * Leaves ints at 0 and strings at null until setters or Gson fill them.
     */
    public TaiXeInfo() {
    }

    /**
     * Sets only Id, Name, Gplx and Phone1. Every other string stays null and CompanyId and GroupId
     * stay 0, so code that reads them from such an instance must handle those defaults.
     */
    public TaiXeInfo(int id, String name, String gplx, String phone1) {
        Id = id;
        Name = name;
        Gplx = gplx;
        Phone1 = phone1;
    }

    public int getId() {
        return Id;
    }

    /**
     * Parameters are lower-case, so plain assignment reaches the capitalized field without needing
     * "this.".
     */
    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getGplx() {
        return Gplx;
    }

    public void setGplx(String gplx) {
        Gplx = gplx;
    }

    public String getMnv() {
        return Mnv;
    }

    public void setMnv(String mnv) {
        Mnv = mnv;
    }

    public int getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(int companyId) {
        CompanyId = companyId;
    }

    public int getGroupId() {
        return GroupId;
    }

    public void setGroupId(int groupId) {
        GroupId = groupId;
    }

    public String getBorn() {
        return Born;
    }

    public void setBorn(String born) {
        Born = born;
    }

    public String getCmnd() {
        return Cmnd;
    }

    public void setCmnd(String cmnd) {
        Cmnd = cmnd;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getMale() {
        return Male;
    }

    public void setMale(String male) {
        Male = male;
    }

    public String getCreateDateOfGplx() {
        return CreateDateOfGplx;
    }

    public void setCreateDateOfGplx(String createDateOfGplx) {
        CreateDateOfGplx = createDateOfGplx;
    }

    public String getEndDateOfGplx() {
        return EndDateOfGplx;
    }

    public void setEndDateOfGplx(String endDateOfGplx) {
        EndDateOfGplx = endDateOfGplx;
    }

    public String getAddressOfGplx() {
        return AddressOfGplx;
    }

    public void setAddressOfGplx(String addressOfGplx) {
        AddressOfGplx = addressOfGplx;
    }

    public String getPhone1() {
        return Phone1;
    }

    public void setPhone1(String phone1) {
        Phone1 = phone1;
    }

    public String getPhone2() {
        return Phone2;
    }

    public void setPhone2(String phone2) {
        Phone2 = phone2;
    }

    public String getBs() {
        return Bs;
    }

    public void setBs(String bs) {
        Bs = bs;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getSoTai() {
        return SoTai;
    }

    public void setSoTai(String soTai) {
        SoTai = soTai;
    }
}
