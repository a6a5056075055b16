/*
 * An empty base class that every request parameter class here extends.
 */
package yes.api.parameters;

public class APIRequestParameter {
}
