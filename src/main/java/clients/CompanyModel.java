/*
 * Public mutable fields describing one company account, with no behavior.
 */
package clients;

public class CompanyModel {

    public long id;
    public String name;
    public String position;
    public String pass;
    public String email;
    public long maxInvoiceNo;
}
