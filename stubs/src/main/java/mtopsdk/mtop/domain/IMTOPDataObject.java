/* Stand-in for the mtop SDK (mtopsdk.*): requests answered from a local folder, see mtopsdk.mtop.intf.Mtop. */
package mtopsdk.mtop.domain;

import java.io.Serializable;

/**
 * Marks a request or response data object. A request object's fields become the request params;
 * its API_NAME, VERSION, NEED_ECODE and NEED_SESSION fields name the api (see MtopConvert).
 */
public interface IMTOPDataObject extends Serializable {
}
