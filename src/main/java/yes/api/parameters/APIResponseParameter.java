/*
 * An empty base class that every response parameter class here extends.
 */
package yes.api.parameters;

public class APIResponseParameter {
}
