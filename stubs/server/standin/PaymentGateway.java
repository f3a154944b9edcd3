// Stand-in for the platform's server: the card-payment billing service behind the Baofoo and
// Changjie channels. The default answers unpaid; a test may install one that pays.
package standin;

import java.math.BigDecimal;

public interface PaymentGateway {

    enum Result { PAID, UNPAID }

    /** Charges amount to the card; tradeNo is the platform's order number. */
    Result charge(String tradeNo, String bankCode, String cardNo, String phone, BigDecimal amount);

    PaymentGateway UNPAID = (tradeNo, bankCode, cardNo, phone, amount) -> Result.UNPAID;
}
