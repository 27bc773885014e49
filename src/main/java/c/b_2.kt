/*
 * An unchecked exception that can be created with or without a message.
 */
package c

class b_2 : RuntimeException {
    constructor() : super()

    constructor(message: String) : super(message) {}
}
