// Stand-in for the platform's server: the card-payment billing service behind the Baofoo and
// Changjie channels. The default answers unpaid; a test may install one that pays.
package standin;

public interface PaymentGateway {

    enum Result { PAID, UNPAID }

    /** Charges the order's amount to its card. */
    Result charge();

    PaymentGateway UNPAID = () -> Result.UNPAID;
}
