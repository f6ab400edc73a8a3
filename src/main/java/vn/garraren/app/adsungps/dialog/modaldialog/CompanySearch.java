package vn.garraren.app.adsungps.dialog.modaldialog;

/**
 * One row of the company picker: the company's index in FeatureActivity.mListCompany, its label
 * "id-name" and its id.
 */
public class CompanySearch {
    private int companyPosition;
    private String companyName;
    private int companyId;

    public CompanySearch(int companyPosition, String companyName, int companyId) {
        this.companyPosition = companyPosition;
        this.companyName = companyName;
        this.companyId = companyId;
    }

    public int getCompanyPosition() {
        return companyPosition;
    }

    public String getCompanyName() {
        return companyName;
    }

    public int getCompanyId() {
        return companyId;
    }
}
