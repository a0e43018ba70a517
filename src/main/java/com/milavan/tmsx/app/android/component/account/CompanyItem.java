/*
 * A bean holding an employee id, a company id and a company name. The ids are boxed Longs, so an
 * absent id stays null rather than 0.
 */
package com.milavan.tmsx.app.android.component.account;

import com.milavan.tmsx.app.android.component.proguard.NoProguard;

/**
 * One company the signed-in account belongs to, as sent to and back from pages.
 */
public class CompanyItem implements NoProguard {

    private Long employeeId;
    private Long companyId;
    private String companyName;

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
