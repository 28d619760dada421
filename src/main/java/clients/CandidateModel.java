/*
 * Plain data holder for one candidate record. Every field is public and mutable, and there is no
 * constructor logic or validation, so callers fill and read it directly. The birthdate stays a
 * string and salaries are doubles.
 */
package clients;

public class CandidateModel {

    public long candidateId;
    public String name;
    public String address;
    public String birthdate;
    public String email;
    public String residenceNumber;
    public String businessNumber;
    public String maritalStatus;
    public String driverInformation;
    public String degree;
    public String positionDesired;
    public double salaryDesired;
    public String geographicPreference;
    public String travelPreference;
    public double currentPositionSalary;
    public double onePreviousPositionSalary;
    public double twoPreviousPositionSalary;
    public double threePreviousPositionSalary;
    public String tenureResponsibilities;
    public String leavingReason;
    public String interviewImpressions;
    public int ratings;
    public String consultantInitials;
}
