/*
 * Plain record of one job order with only public mutable fields and no behavior. Dates stay
 * strings, salary and placement fee are doubles, and the identifier and invoice number are longs,
 * so callers set every value directly.
 */
package clients;

public class JobOrderModel {

    public long jobOrderId;
    public String position;
    public String dateInserted;
    public String firm;
    public String department;
    public String contactName;
    public String address;
    public String billingContact;
    public String businessType;
    public String phone;
    public String educationalRequirements;
    public double salary;
    public String startingDate;
    public String experienceRequirements;
    public String newPosition;
    public String duties;
    public String bonuses;
    public String travelRequirements;
    public String car;
    public String careerOpportunities;
    public String interview;
    public String orderTaker;
    public double placementFee;
    public String counselorUltimate;
    public long invoiceNo;
    public String placementDate;
    public String actualStartingDate;

}
