package edu.teltevex.CAST.ArchaeoFusion.util;

public class Matrix {
	double[][] array;
	
	/**
	 * Initialize a matrix with rows and columns.
	 * @param rows number of rows in your matrix.
	 * @param columns number of columns in your matrix.
	 */
	public Matrix(int rows, int columns) {
		array = new double[rows][columns];
	}
	
	/**
	 * Can be used to set the matrix values from an array.
	 * @param array the double[][] to set as the matrix.
	 */
	public Matrix(double[][] array) {
		// The array is kept by reference, so later changes to it show in this matrix.
		this.array = array;
	}
	
	/**
	 * Static function creates random matrix.
	 * @param rows number of rows in the matrix.
	 * @param columns number of columns in the matrix.
	 * @return A matrix with random double values.
	 */
	public static Matrix createRandom(int rows, int columns) {
		Matrix random = new Matrix(rows,columns);
		
		for(int row=0; row<random.array.length; row++) {
			for(int column=0; column<random.array[row].length; column++) {
				random.array[row][column] = Math.random();
			}
		}
		
		return random;
	}
	
	/**
	 * Static function creates Identity matrix.
	 * @param size the square size of the matrix.
	 * @return An identity matrix.
	 */
	public static Matrix createIdentity(int size) {
		Matrix identity = new Matrix(size,size);
		
		for(int row=0; row<identity.array.length; row++) {
			identity.array[row][row] = 1;
		}
		
		return identity;
	}
	
	/**
	 * Builds an (n+1)-square homogeneous matrix with the offsets in the last column; two offsets
	 * give a 3x3 for 2D points.
	 */
	public static Matrix createTranslationMatrix(double... translate){
		Matrix translation = createIdentity(translate.length+1);
		for(int index=0; index<translate.length; index++) translation.array[index][translation.array.length-1] = translate[index];
		return translation;
	}
	
	/**
	 * Always 3x3 homogeneous 2D rotation; the sign placement rotates column vectors clockwise for
	 * positive angles.
	 */
	public static Matrix createRotationMatrix(double rotate) {
		Matrix rotation = createIdentity(3);
		rotation.array[0][0] = Math.cos(rotate);
		rotation.array[0][1] = Math.sin(rotate);
		rotation.array[1][0] = -Math.sin(rotate);
		rotation.array[1][1] = Math.cos(rotate);
		return rotation;
	}
	
	public static Matrix createScalingMatrix(double... scale) {
		Matrix scaler = createIdentity(scale.length+1);
		for(int index=0; index<scale.length; index++) scaler.array[index][index] = scale[index];
		return scaler;
	}
	
	public static Matrix createAffineTransformation(double translateX, double translateY, double rotate, double scaleX, double scaleY) {
		// Product T*R*S applies scaling first, then rotation, then translation to a column vector;
		// reordering changes the result.
		return createTranslationMatrix(translateX,translateY).multiply(createRotationMatrix(rotate)).multiply(createScalingMatrix(scaleX,scaleY));
	}
	
	/**
	 * Adds matrix to your current matrix.
	 * @param matrix the matrix you would like to add to yours.
	 * @return a matrix with the resulting values.
	 */
	public Matrix add(Matrix matrix) {
		if(matrix == null) return null;
		// Only the first rows are compared, so jagged arrays are not detected and can throw during
		// the loop.
		if(array.length != matrix.array.length || array[0].length != matrix.array[0].length) return null;
		
		Matrix addMatrix = new Matrix(array.length, array[0].length);
		
		for(int row=0; row<array.length; row++) {
			for(int column=0; column<array[row].length; column++) {
				addMatrix.array[row][column] = array[row][column] + matrix.array[row][column];
			}
		}
		
		return addMatrix;
	}
	
	public int getRows() {
		return array.length;
	}
	
	public int getColumns() {
		return array[0].length;
	}
	
	public double getValue(int row, int column) {
		return array[row][column];
	}
	
	public void setValue(int row, int column, double value) {
		array[row][column] = value;
	}
	
	/**
	 * Subtracts the matrix from your current matrix.
	 * @param matrix the matrix you would like to subtract from yours.
	 * @return a matrix with the resulting values.
	 */
	public Matrix subtract(Matrix matrix) {
		if(matrix == null) return null;
		if(array.length != matrix.array.length || array[0].length != matrix.array[0].length) return null;
				
		Matrix addMatrix = new Matrix(array.length, array[0].length);
				
		for(int row=0; row<array.length; row++) {
			for(int column=0; column<array[row].length; column++) {
				addMatrix.array[row][column] = array[row][column] - matrix.array[row][column];
			}
		}
				
		return addMatrix;
	}
	
	/**
	 * Multiplies the matrix with your current matrix.
	 * Your matrix columns must match the parameter's matrix rows.
	 * @param matrix the matrix you would like to multiple to yours.
	 * @return a matrix with the resulting values.
	 */
	public Matrix multiply(Matrix matrix) {
		if(matrix == null) return null;
		// Returns null on mismatched inner dimensions instead of throwing, so chained calls such
		// as createAffineTransformation fail with a NullPointerException.
		if(array[0].length != matrix.array.length) { System.out.println("rows does not equal columns"); return null; }
			
		Matrix multiplyMatrix = new Matrix(array.length, matrix.array[0].length);
		
		// sum of row products (row*column)
		for(int row=0; row<multiplyMatrix.array.length; row++) {
			for(int column=0; column<multiplyMatrix.array[row].length; column++) {
				double sum = 0;
				
				// row * column
				for(int rc=0; rc<matrix.array.length; rc++) {
					sum += array[row][rc]*matrix.array[rc][column];
				}
				
				multiplyMatrix.array[row][column] = sum;
			}
		}
		
		return multiplyMatrix;
	}
	
	@Override
	public String toString() {
		String string = new String();
		
		for(int row=0; row<array.length; row++) {
			for(int column=0; column<array[row].length; column++) {
				string += array[row][column] + " ";
			}
			string += "\n";
		}
		
		return string;
	}
	
	/**
	 * Rescales all non-NaN values to 0..1 in place; NaN cells stay NaN as gaps.
	 */
	public static void normalizeInPlace(double[][][] array) {
		double min = Double.POSITIVE_INFINITY;
		double max = Double.NEGATIVE_INFINITY;
		
		for(int x=0; x<array.length; x++) {
			for(int y=0; y<array[x].length; y++) {
				for(int z=0; z<array[x][y].length; z++) {
					if(Double.isNaN(array[x][y][z])) continue;
					if(array[x][y][z] < min) min = array[x][y][z];
					if(array[x][y][z] > max) max = array[x][y][z];
				}
			}
		}

		// If all values are equal this is zero and every value becomes NaN; if all are NaN, min
		// and max stay infinite.
		double difference = max-min;
		
		for(int x=0; x<array.length; x++) {
			for(int y=0; y<array[x].length; y++) {
				for(int z=0; z<array[x][y].length; z++) {
					if(Double.isNaN(array[x][y][z])) continue;
					array[x][y][z] = ((array[x][y][z]-min)/difference);
				}
			}
		}
	}
	
}
