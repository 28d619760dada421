/*
 * Public mutable fields for one resume record, including a candidateId, with no behavior.
 */
package clients;

public class ResumeModel {

    public long id;
    public String commonDuties;
    public String careerOpportunities;
    public String educationalRequirements;
    public String salaryRanges;
    public String experienceRequirements;
    public long candidateId;

}
