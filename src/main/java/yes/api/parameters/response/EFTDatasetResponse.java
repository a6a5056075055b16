/*
 * An empty subclass of APIResponseParameter that adds no fields or methods.
 */
package yes.api.parameters.response;

import yes.api.parameters.APIResponseParameter;

public class EFTDatasetResponse extends APIResponseParameter {
}
