// Stand-in for the platform's server: a refusal, answered as {"Key":"Error","MSG":message,"COD":cod}.
package standin;

public class Refused extends RuntimeException {

    private static final long serialVersionUID = 1L;

    final String cod;

    public Refused(String message) {
        this("100", message);
    }

    public Refused(String cod, String message) {
        super(message);
        this.cod = cod;
    }
}
