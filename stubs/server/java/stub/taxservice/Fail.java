// Stand-in for the tax bureau's web service: a handled error, answered as rescode "1" with its message.
package stub.taxservice;

public class Fail extends Exception {
	public Fail(String msg) {
		super(msg);
	}
}
