/*
 * An empty subclass of APIRequestParameter that adds no fields or methods.
 */
package yes.api.parameters.request;

import yes.api.parameters.APIRequestParameter;

public class EMVConfigurationRequestEx extends APIRequestParameter {
}
